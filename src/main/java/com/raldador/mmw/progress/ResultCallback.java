package com.raldador.mmw.progress;

/**
 * 响应数据的回调接口
 * 
 */

public interface ResultCallback<T> {
	// 输出结果
	void onNext(T t);

	// 输出错误
	void onError(Throwable e);
}
