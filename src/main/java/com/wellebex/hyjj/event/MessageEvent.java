/*
 * Plain carrier for EventBus posts, where tag selects the action and message carries its value.
 */
package com.wellebex.hyjj.event;

public class MessageEvent {

    public String message;//传递值
    public String tag;

    public MessageEvent(String message)
    {
        this.message = message;
    }

    public MessageEvent(String tag, String message){
        this.message = message;
        this.tag = tag;
    }

    public MessageEvent(){

    }


}
