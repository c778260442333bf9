package com.kika.network.bean;

/**
 * Stands in for the reply envelope of the vendor's unpublished network SDK: a server reply's
 * payload under "data".
 */
public class Result<T> {

    private T data;

    public T getData() {
        return data;
    }
}
