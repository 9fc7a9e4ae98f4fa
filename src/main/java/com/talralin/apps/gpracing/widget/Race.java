/*
 * Holds one race's display fields and its sessions. buildRaceSessions turns a JSON array of
 * name/time objects into Session objects, parsing each time with the race's timezone. getRaceTime
 * then picks the time of the session whose name starts with "Race".
 */
package com.talralin.apps.gpracing.widget;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Race {

	private String race_resource;
	private String race_name;
	private String race_date;
	private String race_venue;
	private String race_country;
	private String race_number;
	private String race_next_session;
	private String daysToRace;
	private String daysToRaceMedium;
	private String timezone;
	private List<Session> sessions;

	/**
	 * Returns the time of the first session whose name starts with "Race", so "Race 1" wins over a
	 * later "Race 2"; returns null when no session matches.
	 */
	public Date getRaceTime() {
		for (Session session : sessions) {
			if (session.getName().startsWith("Race")) {
				return session.getTime();
			}
		}
		return null;
	}

	/**
	 * setTimezone must be called first, because the timezone is appended to each time string
	 * before parsing.
	 */
	public void buildRaceSessions(JSONArray sessionsData) {
		List<Session> raceSessions = new ArrayList<Session>();

		try {
			for (int i = 0; i < sessionsData.length(); i++) {
				Session session = new Session();
				JSONObject sessionDesc = (JSONObject) sessionsData.get(i);
				session.setName(sessionDesc.getString("name"));
				// The time text must follow dd MMM yyyy HH:mm so that, with the space and timezone
				// added, it matches INPUT_FORMATTER; if parsing fails the session is still added,
				// with no time set.
				try {
					session.setTime(RaceConstants.INPUT_FORMATTER
							.parse(sessionDesc.getString("time") + " "
									+ this.timezone));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				raceSessions.add(session);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sessions = raceSessions;
	}

	public List<Session> getSessions() {
		return sessions;
	}

	public void setSessions(List<Session> sessions) {
		this.sessions = sessions;
	}

	public String getDaysToRaceMedium() {
		return daysToRaceMedium;
	}

	public void setDaysToRaceMedium(String daysToRaceMedium) {
		this.daysToRaceMedium = daysToRaceMedium;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getDaysToRace() {
		return daysToRace;
	}

	public void setDaysToRace(String daysToRace) {
		this.daysToRace = daysToRace;
	}

	public String getRace_resource() {
		return race_resource;
	}

	public void setRace_resource(String race_resource) {
		this.race_resource = race_resource;
	}

	public String getRace_name() {
		return race_name;
	}

	public void setRace_name(String race_name) {
		this.race_name = race_name;
	}

	public String getRace_date() {
		return race_date;
	}

	public void setRace_date(String race_date) {
		this.race_date = race_date;
	}

	public String getRace_venue() {
		return race_venue;
	}

	public void setRace_venue(String race_venue) {
		this.race_venue = race_venue;
	}

	public String getRace_country() {
		return race_country;
	}

	public void setRace_country(String race_country) {
		this.race_country = race_country;
	}

	public String getRace_number() {
		return race_number;
	}

	public void setRace_number(String race_number) {
		this.race_number = race_number;
	}

	public String getRace_next_session() {
		return race_next_session;
	}

	public void setRace_next_session(String race_next_session) {
		this.race_next_session = race_next_session;
	}

}
