package com.torvalio.zjprod.bean;

/**
 * 回答问题的返回：新回答，页面只看返回码
 */
public class CommentQuestionModel {
}
