package com.wellenix.bookread.entity;

import com.wellenix.bookread.entity.ui.NovelDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 书类型
 */
public class NovelType {
    /**
     * 书类型名称
     */
    public String TypeName;
    /**
     * 书类型ID
     */
    public String TypeId;
    /**
     * 书籍实体
     */
    public List<NovelDetails> details = new ArrayList<>();
}
