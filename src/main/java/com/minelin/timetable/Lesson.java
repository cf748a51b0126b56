/*
 * Holds one timetable lesson as nine text values plus an integer parameter, all reachable through
 * plain getters and setters. The no-argument constructor fills placeholder values and sets
 * parameter 1, while the full constructor takes every value and sets parameter 2. LessonList
 * copies each field through a Parcel in a fixed order.
 */
package com.minelin.timetable;

public class Lesson 
{
	private String LstrId, LstrName, LstrCode, LstrPlace, LstrStart, LstrEnd, LstrKredits, LstrDesc, LstrNeeds;
	/**
	 * Set to 1 or 2 by the constructors. LessonList writes it with writeInt, which unboxes it, so
	 * a null here throws a NullPointerException during writing.
	 */
	private Integer parameter;
	
	public Lesson()
	{
		setParameter(1);
		setLstrId("2");
		setLstrName(" ");
		setLstrCode(" ");
		setLstrPlace(" ");
		setLstrStart("8:00");
		setLstrEnd("10:00");
		setLstrKredits(" ");
		setLstrDesc(" ");
		setLstrNeeds(" ");
	}
	/**
	 * Arguments run start, end, place, which differs from the field order above, so callers
	 * passing values by position must follow this list.
	 */
	public Lesson(String LstrId, String LstrName, String LstrCode, String LstrStart, String LstrEnd, String LstrPlace, String LstrKredits, String LstrDesc, String LstrNeeds) {
		super();
		setParameter(2);
		setLstrId(LstrId);
		setLstrName(LstrName);
		setLstrCode(LstrCode);
		setLstrStart(LstrStart);
		setLstrEnd(LstrEnd);
		setLstrPlace(LstrPlace);
		setLstrKredits(LstrKredits);
		setLstrDesc(LstrDesc);
		setLstrNeeds(LstrNeeds);
	}
	
	public void setLstrId(String lstrId) {
		LstrId = lstrId;
	}
	public String getLstrId() {
		return LstrId;
	}
	public void setLstrName(String lstrName) {
		LstrName = lstrName;
	}
	public String getLstrName() {
		return LstrName;
	}
	public void setLstrCode(String lstrCode) {
		LstrCode = lstrCode;
	}
	public String getLstrCode() {
		return LstrCode;
	}
	public void setLstrPlace(String lstrPlace) {
		LstrPlace = lstrPlace;
	}
	public String getLstrPlace() {
		return LstrPlace;
	}
	public void setLstrStart(String lstrStart) {
		LstrStart = lstrStart;
	}
	public String getLstrStart() {
		return LstrStart;
	}
	public void setLstrEnd(String lstrEnd) {
		LstrEnd = lstrEnd;
	}
	public String getLstrEnd() {
		return LstrEnd;
	}
	public void setLstrKredits(String lstrKredits) {
		LstrKredits = lstrKredits;
	}
	public String getLstrKredits() {
		return LstrKredits;
	}
	public void setLstrDesc(String lstrDesc) {
		LstrDesc = lstrDesc;
	}
	public String getLstrDesc() {
		return LstrDesc;
	}
	public void setLstrNeeds(String lstrNeeds) {
		LstrNeeds = lstrNeeds;
	}
	public String getLstrNeeds() {
		return LstrNeeds;
	}
	public void setParameter(Integer parameter) {
		this.parameter = parameter;
	}
	public Integer getParameter() {
		return parameter;
	}

	
}
