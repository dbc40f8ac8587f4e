/*
 * Sends requests to the ad server in two ways. invokeHttp reads a plain text response from a path
 * under a fixed base. invoke wraps invokeInternal, which writes a header-and-message packet
 * through deflate compression and RC4 encryption, then reads the reply packet back through the
 * reverse chain. invoke uses the shared ConcurrentInvokeControl to skip a call whose service and
 * operation pair is already in flight, and it clears that mark whatever the outcome. Service URLs
 * come from a map built once in the constructor: each service has its own entry or falls back to
 * "*", and the host is swapped when the session names its own server.
 */
package com.tnkfactory.ad;

import com.tnkfactory.framework.crypto.Cryptor;
import com.tnkfactory.framework.crypto.DecryptInputStream;
import com.tnkfactory.framework.crypto.EncryptOutputStream;
import com.tnkfactory.framework.crypto.RC4Cryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.NoSuchPaddingException;

/**
 * PPI Packet service 클래스.
 * 
 */
class PacketService {
	
	// Timeout.
	private static final int REQUEST_CONNECT_TIMEOUT	= 10000;
	/**
	 * Both timeouts are in milliseconds, 10 s to connect and 60 s to read, and they are applied to
	 * every connection opened here.
	 */
	private static final int REQUEST_READ_TIMEOUT		= 60000;

	public static String VIDEO_URL = "http://ap.adserver.example/svc/vdo/";
	
	protected SessionInfo sessionInfo = null;
	protected ConcurrentInvokeControl cic = null;
	protected Map<String, String> urlMap = null;	
	
	/* package */ PacketService(SessionInfo sessionInfo, ConcurrentInvokeControl cic) {
		this.sessionInfo = sessionInfo;
		this.cic = cic;
		
		// Must run after sessionInfo is assigned, because it reads serverUrl; the map is built
		// only once, so a later change to serverUrl does not reach this instance.
		initServiceUrl();
	}
	
    public String invokeHttp(final String requestUrl, final String encoding)
    {
		StringBuilder recvBuffer	= new StringBuilder();
		BufferedReader reader = null;
    	
    	try {
    		// requestUrl is appended to the base as is, with no encoding, so it must start with a
    		// slash and carry any query string ready to send.
    		URL url = new URL("http://ap.adserver.example/svc" + requestUrl);
    		URLConnection connection = url.openConnection();
    		
    		// Timeout
    		connection.setConnectTimeout(REQUEST_CONNECT_TIMEOUT);
    		connection.setReadTimeout(REQUEST_READ_TIMEOUT);
    		
    		reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), encoding));
    		while (true) {
    			String inputLine = reader.readLine();
    			if (inputLine == null) {
    				break;
    			}
    			// Each line gets a trailing newline, so a body "a\r\nb" comes back as "a\nb\n",
    			// and an empty body comes back as the empty string.
    			recvBuffer.append(inputLine).append("\n");
    		}
    	}
    	catch (Exception ex) {
    		Logger.e("invokeHttp() error " + ex.toString());
    		// Any failure, including an unknown charset name or an HTTP error status raised by
    		// getInputStream, yields null rather than a partial body.
    		return null;
 		}
    	finally {
    		if (reader != null) {
    			try {
    				reader.close();
    			} catch (IOException e) {
    				Logger.e("invokeHttp() close error " + e.toString());
    			}
    		}
    	}
    	
    	return recvBuffer.toString();
    }

    /**
     * 패킷 프로토콜 서비스 요청.
     * 
     * @param serviceName 서비스 이름.
     * @param operationName 메서드 이름.
     * @param args 전달 파라미터. 
     * @return 결과
     * @exception PacketException
     */
	public Object invoke(String serviceName, String operationName, Object[] args) {
		return invoke(serviceName, operationName, args, null);
	}
    
    /**
     * 패킷 프로토콜 서비스 요청.
     * 
     * @param serviceName 서비스 이름.
     * @param operationName 메서드 이름.
     * @param args 전달 파라미터. 
     * @param optionParams 옵션 파라미터. 
     * @return 결과
     * @exception PacketException
     */
	public Object invoke(String serviceName, String operationName, Object[] args, Map<String, Object> optionParams) {
		Object retObj = null;
		
		// Check invoking.
		if (cic.checkInvoke(serviceName, operationName)) {
			return retObj;
		}

		try {
			// The mark is set before the request and cleared in finally, so a thrown exception
			// still frees the pair for the next call.
			cic.markInvoke(serviceName, operationName);
			retObj = invokeInternal(serviceName, operationName, args, optionParams); 
		}
		catch (PacketException ex) {
			// PacketException, including the server-reported error from invokeInternal, passes
			// through unchanged; every other exception is logged and wrapped.
			throw ex;
		}
		catch (Exception ex) {
			Logger.e("invoke() error " + ex.toString());
			throw new PacketException("Request failed.", ex);
		}
		finally {
			cic.clearInvoke(serviceName, operationName);
		}
		return retObj;
	}
	
	/**
	 * 패킷 프로토콜 서비스 요청.
	 * 
	 * @param serviceName 서비스 이름.
	 * @param operationName 메서드 이름.
	 * @param args 전달 파라미터.
	 * @param optionParams 옵션 파라미터.
	 * @return 결과
	 * @exception PacketException
	 * @exception IOException
	 * @exception ClassNotFoundException
	 * @exception NoSuchAlgorithmException
	 */
	private Object invokeInternal(String serviceName, String operationName, Object[] args, Map<String, Object> optionParams)
			throws IOException, ClassNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, KeyException {
		
		// Init connection.
		URL url = new URL(getServiceUrl(serviceName));
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(REQUEST_CONNECT_TIMEOUT);
		connection.setReadTimeout(REQUEST_READ_TIMEOUT);
		connection.setDoOutput(true);
		
		// Set OutputStream.
		Cryptor cryptor = new RC4Cryptor(TnkCore.RC4_KEY);
		// Packet bytes go through the deflater first and then the encrypting stream, so the body
		// on the wire is compressed, then encrypted.
		EncryptOutputStream cout = new EncryptOutputStream(connection.getOutputStream(), cryptor.init());
		OutputStream out = new DeflaterOutputStream(cout);
		
		// Init Packet.
		PacketParcel packet = new PacketParcel();
		
		// Set parameter.
		packet.putHeader ("p", 1);
		packet.putHeader ("t", serviceName);
		packet.putHeader ("m", operationName);
		String applicationId = sessionInfo.applicationId;
		if ((optionParams != null) && optionParams.containsKey("override_app_id")) {
			// The option value is cast to String, so any other type throws and is wrapped by
			// invoke; hyphens are removed, turning "ab-cd-12" into "abcd12".
			applicationId = (String) optionParams.get("override_app_id");
			applicationId = applicationId.replaceAll("-", "");
		}
		packet.putHeader ("a", applicationId);
		packet.putHeader ("i", sessionInfo.udid);
		packet.putHeader ("u", sessionInfo.deviceId);
		packet.putHeader ("d", sessionInfo.mdid);
		packet.putHeader ("v", sessionInfo.appVersion);
		if( sessionInfo.mediaUserName != null )
		{
			packet.putHeader ("n", sessionInfo.mediaUserName );
		}
		packet.putHeader ("r", sessionInfo.rootYn );
		packet.putHeader ("k", "4.3" );

		// message
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				// Each argument becomes its own message, in order; a null args array sends a
				// packet with headers only.
				packet.addMessage(args[i]);
			}
		}
		
		// Write stream.
		packet.writeExternal(new PacketOutputStream(out));
		// Closing finishes the deflate stream and closes the encrypting stream beneath it; the
		// body must be complete before getInputStream is called for the reply.
		out.close();

		// Get return object.
		DecryptInputStream cin = new DecryptInputStream(connection.getInputStream(), cryptor.init());
		InputStream in = new InflaterInputStream(cin);
		PacketParcel returnPacket = new PacketParcel();
		try {
			returnPacket.readExternal(new PacketInputStream(in));
		} finally {
			// Ends the inflater and closes the connection's stream.
			in.close();
		}
		
		// Check for exception.
		if (returnPacket.getIntHeader("p") == 11) {
			String errMessage = String.valueOf(returnPacket.getMessage());
			throw new PacketException(errMessage);
		}
		
		return returnPacket.getMessage();
	}
	
	/**
	 * URL Map 초기화.
	 */
	private void initServiceUrl() {
		urlMap = new HashMap<String, String>();
		urlMap.put("*", 						"http://ap.adserver.example/svc/.ad");
		urlMap.put("ad.h", 						"http://api.adserver.example/svc/.ad");
		urlMap.put("ad.z", 						"http://api.adserver.example/svc/.ad");
		urlMap.put("ad.at", 					"http://api.adserver.example/svc/.ad");
		urlMap.put("pushcash.Members", 			"http://api.adserver.example/svc/.ad");
		urlMap.put("pushcash.PushManager", 		"http://api.adserver.example/svc/.ad");
		urlMap.put("pushcash.RewardManager", 	"http://api.adserver.example/svc/.ad");
		// A server named in the manifest takes the place of both hosts.
		if (sessionInfo.serverUrl != null) {
			for (Map.Entry<String, String> entry : urlMap.entrySet()) {
				// The regex matches the scheme and host up to the first slash, so only that part
				// is replaced and the path is kept; setValue does not change the map's structure,
				// so editing during iteration is allowed.
				entry.setValue(entry.getValue().replaceFirst("^http://[^/]+", sessionInfo.serverUrl));
			}
		}
	}

	/**
	 * ServiceURL 조회.
	 * 
	 * @param serviceName 서비스 이름.
	 * @return 서비스 URL
	 */
	private String getServiceUrl(String serviceName) {
		String url = urlMap.get(serviceName);
		if (url == null) {
			// The lookup is by exact name, so a misspelled or unlisted service goes to the "*" URL
			// without any error.
			url = urlMap.get("*");
		}
		return url;
	}
}
