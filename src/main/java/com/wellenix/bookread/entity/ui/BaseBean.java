package com.wellenix.bookread.entity.ui;

import java.util.List;

/**
 * Rows of the genre page: the groups of the left list and the title and type rows of the right
 * list.
 */
public class BaseBean {

    public List<LeftBean> leftList;
    public List<RightBean> rightList;

    public static class LeftBean {
        //该分类在右侧列表中占的行数
        public int num;
        public String title;
    }

    public static class RightBean {
        public int type_id;
        public String imaage;
        public boolean isTitle;
        public String title;
        public String number;
        public String rightGenre;
        //所属分类的下标
        public String tag;
    }
}
