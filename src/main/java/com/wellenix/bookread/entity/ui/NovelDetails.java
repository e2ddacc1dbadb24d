package com.wellenix.bookread.entity.ui;

/**
 * 书籍实体: one book of a NovelType.
 */
public class NovelDetails {
}
