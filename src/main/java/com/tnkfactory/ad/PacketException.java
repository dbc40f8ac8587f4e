package com.tnkfactory.ad;

/**
 * @hide
 * 
 * <pre>
 * Packet 처리 중에 발생하는 예외입니다. 
 * </pre>
 */
public class PacketException extends RuntimeException {

	private static final long serialVersionUID = -1967971600500045643L;

	public PacketException(String msg) {
		super(msg);
	}

	public PacketException(Throwable err) {
		super(err);
	}
	
	public PacketException(String msg, Throwable err) {
		super(msg, err);
	}
}
