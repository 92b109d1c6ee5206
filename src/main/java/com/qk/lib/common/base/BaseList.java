/*
 * An ArrayList that also carries a response status: an integer code, an error string, a JSONObject
 * and its text form, an info string, an index and a forced-emptiness flag. The three-argument
 * setData sets code, error and object together, while the other setters change one field each.
 * isDefault and isOK test the code for 0 and 1, and promptError shows the error as a toast only
 * when it is non-empty. getDataStr and isNoDate both fall back to derived values, the object's
 * text and the element count, when nothing was set explicitly.
 */
package com.qk.lib.common.base;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.CommonResponse;
import unnamed.LogUtil;
import unnamed.ToastUtil;

public class BaseList<E> extends ArrayList<E> implements CommonResponse
{
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name, not BaseList.
     */
    public final String TAG = getClass().getSimpleName();

    //0未设置  1空  2非空
    private int noDateType;

    private int index;

    private int rc;
    private String error;
    private transient JSONObject data; //临时对象,不被gson解析
    private String dataStr;

    // 描述说明等字段,可能非必有
    private String info;

    /**
     * Builds a one-line status summary. The object appears only as its key count, and the text
     * form appears in full.
     */
    public final String getBaseInfo()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("rc=").append(getRC());
        if (null == error)
        {
            sb.append("，error=NULL");
        }
        else
        {
            sb.append("，error=\"").append(error).append("\"");
        }
        // Reads the field directly rather than calling getData, so building the summary never
        // creates an empty object.
        if (null == data)
        {
            sb.append("，data=NULL");
        }
        else
        {
            sb.append("，dataLength=").append(data.length());
        }
        if (null == dataStr)
        {
            sb.append("，dataStr=NULL");
        }
        else
        {
            sb.append("，dataStr=\"").append(dataStr).append("\"");
        }
        sb.append("，noDateType=").append(noDateType);
        return sb.toString();
    }

    public final void printBaseInfo(String action)
    {
        LogUtil.info(action, TAG + " baseInfo : " + getBaseInfo());
    }

    /**
     * Lazily creates an empty object, so callers never get null. After this call, getBaseInfo
     * reports dataLength=0 instead of data=NULL.
     */
    public final JSONObject getData()
    {
        if (data == null)
        {
            data = new JSONObject();
        }
        return data;
    }

    public final void printData()
    {
        // Goes through getData, so this overload never reaches the "data is NULL" branch.
        printData(getData());
    }

    public final void printData(JSONObject data1)
    {
        if (data1 != null)
        {
            LogUtil.info(TAG, "printData : " + data1.toString());
        }
        else
        {
            LogUtil.info(TAG, "printData : data is NULL");
        }
    }

    public final int getRC()
    {
        return rc;
    }

    public final String getError()
    {
        return error;
    }

    public final String getDataStr()
    {
        if (dataStr != null)
        {
            return dataStr;
        }
        else
        {
            // Does not call getData, so with neither field set it returns "" without allocating an
            // object.
            return data == null ? "" : data.toString();
        }
    }

    @Override
    public final boolean isDefault()
    {
        return rc == 0;
    }

    public final boolean isOK()
    {
        return rc == 1;
    }

    /**
     * Returns true only when a toast was shown. Both null and "" skip the toast.
     */
    public final boolean promptError()
    {
        if (!TextUtils.isEmpty(error))
        {
            ToastUtil.show(error);
            return true;
        }
        return false;
    }

    @Override
    public final void setData(int rc, String error, JSONObject data)
    {
        this.rc = rc;
        this.error = error;
        this.data = data;
    }

    /**
     * Replaces only the object and leaves the code and the error as they were.
     */
    public final void setData(JSONObject data)
    {
        this.data = data;
    }

    @Override
    public final void setError(String error)
    {
        this.error = error;
    }

    public final void setRC(int rc)
    {
        this.rc = rc;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public String getInfo()
    {
        return info;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    /**
     * 强制指定为空(true)或非空(false)状态
     */
    public final void setNoDate(boolean http)
    {
        // true stores 1 (empty) and false stores 2 (non-empty). Once set, the flag cannot return
        // to 0 through this class.
        noDateType = http ? 1 : 2;
    }

    /**
     * 对外暴露的判空方法:若没强制设置过类型,则以本list.size==0为准
     *
     * @return true=空数据
     */
    @Override
    public final boolean isNoDate()
    {
        // A forced flag wins over the contents. For example, setNoDate(false) on a list with size
        // 0 makes this return false.
        return noDateType != 0 ? noDateType == 1 : size() == 0;
    }
    public final void setDataStr(String dataStr)
    {
        this.dataStr = dataStr;
    }
}
