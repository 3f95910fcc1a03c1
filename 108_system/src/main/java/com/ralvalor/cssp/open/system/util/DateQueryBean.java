/*
 * Serializable pair of nullable Long bounds, timeStart and timeEnd. Nothing here checks that start
 * comes before end, or whether either bound is inclusive.
 */
package com.ralvalor.cssp.open.system.util;

import java.io.Serializable;

/** Time range filter, bound from the request. */
public class DateQueryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long timeStart;
	private Long timeEnd;

	public Long getTimeStart() { return timeStart; }
	public void setTimeStart(Long timeStart) { this.timeStart = timeStart; }
	public Long getTimeEnd() { return timeEnd; }
	public void setTimeEnd(Long timeEnd) { this.timeEnd = timeEnd; }
}
