/*
 * Declares report entry methods that take text, numbers, labels and longer mixed string and int
 * argument lists, and extends MarkerInterface.
 */
package BrineVel;

public interface ReportApi extends MarkerInterface {

	public void addText(int eventType,String s);

	public void addNamedEntry(String id,int type,String description);


	public void setText(int id,String filter);

	public void putText(int id, String s);


	public void addNumber(String date, int interval);


	public void addLabel(int index, String name, String label);

	/**
	 * The only method here that takes an int array, which comes as its last argument.
	 */
	public void addDetailed(String age,int height, String bmi, int bmr, String b, int[] activity_level);
	public void addShort(String arg0, int arg1, String gender, int age, String height);
	public void addFull(String varchar, int type, String serial, int code, String desc, int p10, int p11);
}
