/*
 * Single-method callback that hands over a comment with its time, order id, starts and user
 * details.
 */
package com.sytalia.jyxca.fragment;

public interface IAddCommentInterface {
	void addComment(String comment,String time,int orderid,String starts,int userid,String userName);
}
