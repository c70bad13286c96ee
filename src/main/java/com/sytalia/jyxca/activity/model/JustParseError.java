package com.sytalia.jyxca.activity.model;

/**
 * 只读 error 的结果
 */
public class JustParseError extends JDBBaseResult {
}
