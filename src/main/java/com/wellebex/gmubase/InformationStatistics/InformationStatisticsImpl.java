/*
 * Static holder for one InformationStatistics implementation; getInstance returns null until
 * setInformationStatisticsImpl stores one, and each later set replaces it.
 */
package com.wellebex.gmubase.InformationStatistics;

//信息获取后台实现类
public class InformationStatisticsImpl
{
	private static InformationStatistics instance;

	private InformationStatisticsImpl()
	{
	}
	public static InformationStatistics getInstance()
	{
		return instance;
	}
	public static void setInformationStatisticsImpl(InformationStatistics impl)
	{
		instance = impl;
	}
}
