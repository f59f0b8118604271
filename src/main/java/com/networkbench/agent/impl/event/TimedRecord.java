/*
 * Holds one named, labelled record with an attribute map and a creation time, and turns it into a
 * four-element JSON array of timestamp, name, label and attributes for harvesting.
 */
package com.networkbench.agent.impl.event;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.util.JsonUtils;
import com.networkbench.agent.impl.util.AgentSettings;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

public class TimedRecord extends HarvestableArray {

    private String name;
    private String label;
    private Map<String, Object> attributes;
    private long timestamp;

    public TimedRecord(final String name, final String label, final Map<String, Object> attrs) {
        this.name = name;
        this.label = label;
        // The caller's entries are copied into a new HashMap, so later changes to the caller's map
        // do not change this record; a null map leaves the attributes empty rather than null.
        this.attributes = new HashMap<>();
        if (attrs != null) {
            this.attributes.putAll(attrs);
        }
        // Taken once at construction: the current wall-clock time passed through the agent's
        // corrected-time setting.
        this.timestamp = AgentSettings.getInstance().getCorrectedTime(System.currentTimeMillis());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * Unlike the constructor, this stores the given map itself without copying, so the record
     * shares it with the caller and can hold null.
     */
    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray result = new JsonArray();
        result.add(new JsonPrimitive(timestamp));
        result.add(new JsonPrimitive(name));
        // A null label is written as an empty string, so the array always has its label slot.
        result.add(new JsonPrimitive(null == label ? "" : label));
        result.add(JsonUtils.toJsonObject(attributes));
        return result;
    }

}
