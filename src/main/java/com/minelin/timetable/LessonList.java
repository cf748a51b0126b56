/*
 * Lets a list of Lesson objects travel through an Android Parcel. writeToParcel puts the element
 * count first, then for each lesson its parameter as an int followed by nine strings. The Parcel
 * constructor, reached through CREATOR, clears the list and reads the same values back. The reads
 * must mirror the writes exactly, since a Parcel carries no field names.
 */
package com.minelin.timetable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LessonList extends ArrayList<Lesson>
					implements Parcelable {

	private static final long serialVersionUID = 663585476779879096L;
	
	public LessonList(){
        super();
	}
	
	public LessonList(Parcel in){
        super();
        readFromParcel(in);
	}			
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public LessonList createFromParcel(Parcel in) {
			return new LessonList(in);
		}
	
		public Object[] newArray(int size) {
			return null;
		}
	};
		
	private void readFromParcel(Parcel in) {
		// We just need to read back each
		// Lesson's data whilst maintaining the order
		// in which they were previously written
	
		clear();
	
		// Count written first by writeToParcel; a count of 0 leaves the list empty.
		int c = in.readInt();
		for (int i = 0; i < c; i++) {
			// The reads below overwrite every default the no-argument constructor sets, including
			// parameter.
			Lesson lesson = new Lesson();
			lesson.setParameter(in.readInt());
			lesson.setLstrId(in.readString());
			lesson.setLstrName(in.readString());
			lesson.setLstrCode(in.readString());
			lesson.setLstrStart(in.readString());
			lesson.setLstrEnd(in.readString());
			lesson.setLstrPlace(in.readString());
			lesson.setLstrKredits(in.readString());
			lesson.setLstrDesc(in.readString());
			lesson.setLstrNeeds(in.readString());
			
			add(lesson);
		}
	}
	
	public int describeContents(){
    	return 0;
    }
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// We just need to copy this and any
		// objects inside it
		int c = size();
		dest.writeInt(c);
		for (int i=0;i<c;i++) {
			Lesson lesson = this.get(i);
			
			// Unboxes the Integer, so a lesson with a null parameter throws here.
			dest.writeInt(lesson.getParameter());
			dest.writeString(lesson.getLstrId());
			dest.writeString(lesson.getLstrName());
			dest.writeString(lesson.getLstrCode());
			dest.writeString(lesson.getLstrStart());
			dest.writeString(lesson.getLstrEnd());
			dest.writeString(lesson.getLstrPlace());
			dest.writeString(lesson.getLstrKredits());
			dest.writeString(lesson.getLstrDesc());
			dest.writeString(lesson.getLstrNeeds());
		}
	}
}
