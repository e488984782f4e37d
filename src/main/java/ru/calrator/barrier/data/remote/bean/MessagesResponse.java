/*
 * Array of MessageBean that Gson fills from the JSON key messages, matched by field name.
 */
package ru.calrator.barrier.data.remote.bean;

public class MessagesResponse {

    private MessageBean[] messages;

    public MessageBean[] getMessages() {
        return messages;
    }
}
