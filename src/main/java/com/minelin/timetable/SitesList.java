/*
 * Stores lessons column by column, as nine parallel string lists where index i in each list
 * describes the same lesson. addnew and removeclicked touch all nine lists together, while each
 * setX appends to one list only, as MyXMLHandler does per element. The lists therefore stay
 * aligned only if every setter is called once per lesson.
 */
package com.minelin.timetable;

import java.util.ArrayList;

public class SitesList {
	private ArrayList<String> id = new ArrayList<String>();
	private ArrayList<String> name = new ArrayList<String>();
	private ArrayList<String> code = new ArrayList<String>();
	private ArrayList<String> starttime = new ArrayList<String>();
	private ArrayList<String> endtime = new ArrayList<String>();	
	private ArrayList<String> place = new ArrayList<String>();
	private ArrayList<String> kredits = new ArrayList<String>();
	private ArrayList<String> desc = new ArrayList<String>();
	private ArrayList<String> needs = new ArrayList<String>();
	/**
	 * Parameter order puts start and end before place, matching the Lesson constructor.
	 */
	public void addnew(String idnew, String namenew, String codenew, String starttimenew, String endtimenew, String placenew, String kreditsnew, String descnew, String needsnew)
	{
		this.getId().add(idnew);
		this.getName().add(namenew);
		this.getCode().add(codenew);
		this.getStart().add(starttimenew);
		this.getEnd().add(endtimenew);
		this.getPlace().add(placenew);
		this.getKredits().add(kreditsnew);
		this.getDesc().add(descnew);
		this.getNeeds().add(needsnew);
		return;
	}
	/**
	 * position must be valid in every list. If lengths differ, say id has 3 entries and name has
	 * 2, remove(2) drops id's third entry and then throws IndexOutOfBoundsException on name,
	 * leaving the lists partly changed.
	 */
	public void removeclicked(int position){
		id.remove(position);
		name.remove(position);
		code.remove(position);
		starttime.remove(position);
		endtime.remove(position);
		place.remove(position);
		kredits.remove(position);
		desc.remove(position);
		needs.remove(position);
		return;
	}
	/**
	 * Returns the live list, so changes made through it alter this object.
	 */
	public ArrayList<String> getId() {
		return id;
	}
	public void setId(String lesson) {
		this.id.add(lesson);
	}
	public ArrayList<String> getName() {
		return name;
	}
	public void setName(String name) {
		this.name.add(name);
	}
	public ArrayList<String> getCode() {
		return code;
	}
	public void setCode(String Code) {
		this.code.add(Code);
	}
	public ArrayList<String> getStart() {
		return starttime;
	}
	public void setStart(String Start) {
		this.starttime.add(Start);
	}
	public ArrayList<String> getEnd() {
		return endtime;
	}
	public void setEnd(String End) {
		this.endtime.add(End);
	}
	public ArrayList<String> getPlace() {
		return place;
	}
	public void setPlace(String Place) {
		this.place.add(Place);
	}
	public ArrayList<String> getKredits() {
		return kredits;
	}
	public void setKredits(String Kredits) {
		this.kredits.add(Kredits);
	}
	public ArrayList<String> getDesc() {
		return desc;
	}
	public void setDesc(String Desc) {
		this.desc.add(Desc);
	}
	public ArrayList<String> getNeeds() {
		return needs;
	}
	public void setNeeds(String Needs) {
		this.needs.add(Needs);
	}

}
