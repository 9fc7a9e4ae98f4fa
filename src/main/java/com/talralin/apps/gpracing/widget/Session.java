/*
 * Plain holder of a session name and start time; nextRace picks the first session whose time is
 * after now and shows both.
 */
package com.talralin.apps.gpracing.widget;

import java.util.Date;

/**
 * One session of a race meeting, such as qualifying or a race, with its start time.
 */
public class Session {

	private String name;
	private Date time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

}
