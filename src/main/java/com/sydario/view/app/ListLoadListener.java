package com.sydario.view.app;

/**
 * A ControllerListener that takes only the list results (onListLoaded, onListRefreshed); the item
 * results and messages are none of its concern.
 */
abstract class ListLoadListener<T> implements ControllerListener<T> {

	@Override
	public void onItemLoaded(int status, String msg, Object data) {
	}

	@Override
	public void onItemUpdate(int status, String msg, Object data) {
	}

	@Override
	public void onItemSuccess(int status, String msg, Object data) {
	}

	@Override
	public void onItemFailure(int status, String msg, Object data) {
	}

	@Override
	public void onItemRefreshed(int status, String msg, Object data) {
	}

	@Override
	public void onMessage(String msg) {
	}
}
