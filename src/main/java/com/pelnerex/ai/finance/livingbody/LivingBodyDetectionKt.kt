package com.pelnerex.ai.finance.livingbody
