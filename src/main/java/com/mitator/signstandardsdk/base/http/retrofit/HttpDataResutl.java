/*
 * A generic holder for one object of type T and a list of A; either stays null until set.
 */
package com.mitator.signstandardsdk.base.http.retrofit;

import java.util.List;

/**
 * 返回数据体：单个实体 bean 与列表 list
 */
public class HttpDataResutl<T, A> {
    private T bean;
    private List<A> list;

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public List<A> getList() {
        return list;
    }

    public void setList(List<A> list) {
        this.list = list;
    }
}
