// Stand-in for the maker's message service (SC) client: one message, carried as JSON over RabbitMQ.
package com.ralvalor.sc.model;

import java.io.Serializable;

public class Msg implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String producer;
    public long timestamp;
    public String content;
    public String type;

    public Msg() {
    }

    public Msg(String id, String producer, long timestamp, String content, String type) {
        this.id = id;
        this.producer = producer;
        this.timestamp = timestamp;
        this.content = content;
        this.type = type;
    }
}
