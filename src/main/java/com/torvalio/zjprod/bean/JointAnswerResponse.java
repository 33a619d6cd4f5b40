/*
 * Holds one string flag, with a getter but no setter or constructor.
 */
package com.torvalio.zjprod.bean;

/**
 * 提交知识点答案的返回：hasComplete为"yes"时本课时已完成
 */
public class JointAnswerResponse {
    private String hasComplete;

    public String getHasComplete() {
        return hasComplete;
    }
}
