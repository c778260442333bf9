package com.bralerix.model.app;

/**
 * The envelope of every reply of the app's API server: the payload sits in data.
 */
public class ResultData<T> {
    public T data;
}
