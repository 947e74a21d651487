package app.so.clock.android.calendar;

/**
 * The 24 solar terms; the ordinals index the columns of SolarTermCalendar's offset table, so
 * the order starts at 立春 and ends at 大寒.
 */
public enum SolarTerm {
	/**
	 * Do not reorder or insert, because the ordinals are used as column indexes.
	 */
	LICHUN, YUSHUI, JINGZHE, CHUNFEN, QINGMING, GUYU, LIXIA, XIAOMAN, MANGZHONG, XIAZHI,
	XIAOSHU, DASHU, LIQIU, CHUSHU, BAILU, QIUFEN, HANLU, SHUANGJIANG, LIDONG, XIAOXUE,
	DAXUE, DONGZHI, XIAOHAN, DAHAN
}
