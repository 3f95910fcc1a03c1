// Stand-in for the maker's second message service client: handles the messages of one topic.
package com.ralvalor.rcs.sc.client.core.consumer;

public interface MessageCallback<M> {
    boolean process(M msg);

    String getTopicId();
}
