/*
 * Holds one person's sign-in result: name, number, an integer head image value and whether they
 * have signed.
 */
package net.ralrivel.project.wisdom.entity;

public class SignResultEntity {
	private String name;
	private String number;
	private int headImg;
	private boolean isSigned;

	public void setSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}

	public boolean isSigned() {
		return isSigned;
	}

	/**
	 * headImg is not set here and stays 0 until setHeadImg is called; with no other constructor,
	 * every instance needs name, number and sign state up front.
	 */
	public SignResultEntity(String name, String number, boolean isSigned) {
		this.name = name;
		this.number = number;
		this.isSigned = isSigned;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setHeadImg(int headImg) {
		this.headImg = headImg;
	}

	public String getName() {
		return this.name;
	}

	public String getNumber() {
		return this.number;
	}

	public int getHeadImg() {
		return this.headImg;
	}

}
