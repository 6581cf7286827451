/*
 * Runs Runnables on one lazily created static pool. exct builds the executor on its first call,
 * with 5 core threads, at most 8 threads, a 5 ms idle timeout and a 10-slot queue, and then hands
 * each task to it. shutdown and shutdownNow pass through to the pool if it has been created.
 */
package com.bridevan.sdk.impl;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单例模式，只有一个实例的线程池管理类
 */
public class ThreadPoolManager {
	
	private static ThreadPoolPoxy threadPoolPoxy;

	private ThreadPoolManager() {
	}

	/**
	 * 执行任务
	 */
	public static void exct(Runnable r){
		
		if (threadPoolPoxy == null) {
			threadPoolPoxy = new ThreadPoolPoxy(5, 8, 5L, 10);
		}
		
		threadPoolPoxy.exct(r);
	}
	
	public static void shutdownNow() {
	    if (threadPoolPoxy != null) {
	      threadPoolPoxy.shutdownNow();
        }
	}

	public static void shutdown() {
		if (threadPoolPoxy != null) {
			threadPoolPoxy.shutdown();
		}
	}
	
	/**
	 * 创建线程池管理对象
	 */
	private static class ThreadPoolPoxy{
			public ThreadPoolExecutor threadExecutor;
		    
		    public ThreadPoolPoxy(int corePoolSize, int maximumPoolSize, long keepAliveTime, int paraSize) {
				/*
				 * corePoolSize:核心线程数 
				 * maximumPoolSize:超过核心线程数时线程池比能创建的线程总数 
				 * keepAliveTime:空闲线程存活时间
				 * unit:休息的时间单位 
				 * workQueue:可缓存的线程队列 
				 * threadFactory:线程创建工厂(生产者)
				 */
		    	threadExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime
		    			, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(paraSize)
		    			, Executors.defaultThreadFactory());
		    }
		    
		    public void exct(Runnable r){
		    	threadExecutor.execute(r);
		    }

			/**
			 * @Description:停止队列当前正在执行任务
			 */
			public void shutdownNow() {
				threadExecutor.shutdownNow();
			}

			public void shutdown() {
				threadExecutor.shutdown();
			}

	}
}
