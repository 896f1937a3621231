/*
 * Declares a callback interface of twelve void operations. They cover text notification, one full
 * record and string tuples of two, three and four parts with put, remove and find forms, and they
 * also add or remove a value at an int index, remove a key or clear everything.
 */
package BrineVel;

public interface ImportApi
{

	public void notifyText(int index, String name);


	public void addRecordFull(int id, String level, int sourceType, String static_, String reference, String y, String type,
							  int lig);


	public void putPair(String keys, String toDate);


	public void putTriple(String refer, String s, String password);

	public void removeTriple(String s, String expEmail, String b);

	public void putQuad(String nullValue, String s, String groovy, String note);

	public void removeKey(String key);

	/**
	 * Takes no arguments, unlike the keyed removals above.
	 */
	public void clearAll();

	public void addIndexed(String type, String newParent, int newIndex, String value);

	public void removeIndexed(String externalIndexedMultiValue, String type, int index, String countryCode);

	public void findTriple(String businessId, String fieldname, String contactGroup);


	public void removeQuad(String value, String s, String mysql, String name);
}
