/*
 * Extends the asterisk-java NewStateEvent with four bean properties: connected line name and
 * number, channel state and its description. Each is a plain field with a getter and setter, and
 * each getter returns null until its setter runs.
 */
package com.adventnet.telephony.util;

public class NewStateEvent extends org.asteriskjava.manager.event.NewStateEvent
{
    private String connectedLineName;
    private String connectedLineNum;
    /**
     * Boxed Integer, so an unset state reads as null rather than 0.
     */
    private Integer channelState;
    private String channelStateDesc;


    public NewStateEvent(Object source) {
        super(source);
    }

    public void setConnectedLineName(String connectedLineName){
        this.connectedLineName=connectedLineName;
    }

    public String getConnectedLineName(){
        return this.connectedLineName;
    }

    public void setConnectedLineNum(String connectedLineNum){
        this.connectedLineNum=connectedLineNum;
    }

    public String getConnectedLineNum(){
        return this.connectedLineNum;
    }

    public Integer getChannelState() {
        return channelState;
    }

    public String getChannelStateDesc() {
        return channelStateDesc;
    }

    public void setChannelStateDesc(String channelStateDesc) {
        this.channelStateDesc = channelStateDesc;
    }

    public void setChannelState(Integer channelState) {
        this.channelState = channelState;
    }
}
