/*
 * Models one comment as plain settable fields and nests replies as a list of the same type, so a
 * comment tree of any depth can be held. Each getter and setter only reads or writes its own
 * field.
 */
package com.prirerex.tourism.visitor.travel.bean;

import java.util.List;

public class CommentBean{

    private String account;
    /**
     * The reply count is stored separately from commentedChildList, and nothing here keeps the two
     * in step, so the count can be nonzero while the list is null.
     */
    private int commentedChildNum;
    private String commentedImg;
    private String commentedTime;
    private String content;
    /**
     * Held as an int with no range enforced here.
     */
    private int falgLike;
    private int id;
    private int likeNum;
    private String nickName;
    /**
     * The score is kept as text, not as a number.
     */
    private String score;
    /**
     * Null until set; each child may carry its own child list in turn.
     */
    private List<CommentBean> commentedChildList;

    public List<CommentBean> getCommentedChildList() {
        return commentedChildList;
    }

    public void setCommentedChildList(List<CommentBean> commentedChildList) {
        this.commentedChildList = commentedChildList;
    }

    public int getFalgLike() {
        return falgLike;
    }

    public void setFalgLike(int falgLike) {
        this.falgLike = falgLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommentedChildNum() {
        return commentedChildNum;
    }

    public void setCommentedChildNum(int commentedChildNum) {
        this.commentedChildNum = commentedChildNum;
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getCommentedImg() {
        return commentedImg;
    }

    public void setCommentedImg(String commentedImg) {
        this.commentedImg = commentedImg;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public String getCommentedTime() {
        return commentedTime;
    }

    public void setCommentedTime(String commentedTime) {
        this.commentedTime = commentedTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
