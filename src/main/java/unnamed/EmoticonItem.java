package unnamed;

/**
 * 表情面板上的一个表情：name 是插入文字时用的名字（"删除"表示删除键），resId 是图片资源
 */
public class EmoticonItem {

    public String name;
    public int resId;
}
