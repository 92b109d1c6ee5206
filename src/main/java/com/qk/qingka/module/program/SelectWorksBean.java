/*
 * A selectable range of programs bounded by startWorks and endWorks; isSelect starts false.
 */
package com.qk.qingka.module.program;

import com.qk.lib.common.base.BaseBean;

public class SelectWorksBean extends BaseBean
{

	public int startWorks; //开始节目
	public int endWorks; //结束节目
	public boolean isSelect; //是否选择

	public SelectWorksBean(int start, int end)
	{
		startWorks = start;
		endWorks = end;
	}
}
