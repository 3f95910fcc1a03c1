/*
 * Wraps a cached thread pool so tasks such as the message threads run asynchronously. Each
 * instance owns its own executor, which reuses idle threads and starts new ones when none are
 * free.
 */
package com.ralvalor.cssp.group.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsgHandlerExecutePool{
	
	private ExecutorService executor;

	public MsgHandlerExecutePool() {
		executor = Executors.newCachedThreadPool();  
	}
	
    public void execute(Runnable task){
        executor.execute(task);  
    }
    
}
