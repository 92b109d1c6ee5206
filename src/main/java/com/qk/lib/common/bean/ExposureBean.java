/*
 * Input record for an exposure upload: location, index, item id, type, source type, a server-time
 * stamp and an optional source string. Every constructor stamps tms from MiscUtils.getServerTime
 * at creation. Equality and hashing use only id and type, so two beans for the same item and type
 * count as one entry in a HashSet or as a map key, even when their location, index or time differ.
 */
package com.qk.lib.common.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.Objects;

import unnamed.MiscUtils;

/**
 * 曝光上传入参
 */
public class ExposureBean extends BaseBean
{
    //当前位置
    private int location;
    //当前索引
    private int index;
    private long id;
    private int type;
    //来源类型
    private int sourceType;
    //曝光时间
    private long tms;
    private String from;

    /**
     * Fixes type to 1 and sourceType to 1, and is the only constructor that sets from.
     */
    public ExposureBean(int location, int index, long id, String from)
    {
        this.location = location;
        this.index = index;
        this.id = id;
        this.type = 1;
        this.sourceType = 1;
        this.tms = MiscUtils.getServerTime();
        this.from = from;
    }

    /**
     * Like the four-argument form but with sourceType 2, and from stays null.
     */
    public ExposureBean(int location, int index, long id)
    {
        this.location = location;
        this.index = index;
        this.id = id;
        this.type = 1;
        this.sourceType = 2;
        this.tms = MiscUtils.getServerTime();
    }

    /**
     * location and index stay 0 and from stays null, so only id, type, sourceType and tms carry
     * values.
     */
    public ExposureBean(long id, int type, int sourceType)
    {
        this.id = id;
        this.type = type;
        this.sourceType = sourceType;
        this.tms = MiscUtils.getServerTime();
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public long getTms()
    {
        return tms;
    }

    public void setTms(long tms)
    {
        this.tms = tms;
    }

    public int getIndex()
    {
        return index;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public int getSourceType()
    {
        return sourceType;
    }

    public void setSourceType(int sourceType)
    {
        this.sourceType = sourceType;
    }

    public int getLocation()
    {
        return location;
    }

    public String getFrom()
    {
        return from;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to an ExposureBean.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        ExposureBean that = (ExposureBean) o;
        return id == that.id && type == that.type;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields equals compares. id and type should therefore stay unchanged
        // by the setters while the bean sits in a hash-based collection, or the bean can no longer
        // be found there.
        return Objects.hash(id, type);
    }
}
