/*
 * Sends qbXML requests to a Nexus service over a TCP socket and parses its replies. send marshals
 * the request, inserts the edition's version line, normalizes the text and hands it to sendXML,
 * which writes the bytes and reads lines until the closing QBXML tag. When the first connection
 * fails on Windows and the configured host is the default, startNexus launches the local Nexus
 * program and sendXML retries once. Each instance starts a NexusLogger thread that logs all
 * traffic, and the edition sits in a static field shared by every instance.
 */
package com.dortevia.qb;

import com.peldatec.util.StringUtil;
import com.peldatec.util.Util;
import com.dortevia.qbfc.jibx.QBXML;
import com.dortevia.qbfc.jibx.base.RequestBase;
import com.dortevia.qbfc.jibx.nexus.Nexus;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.exception.ExceptionMainUtil;
import com.dortevia.util.logging.FBLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

public class NexusConnectionManager
{
	private static QBType qbEdition = QBType.US;

	private NexusLogger nexusLogger;
	/**
	 * Set by each sendXML call and read by startNexus, which runs only after a failed connect.
	 */
	private String fbNexusUrl;
	private String errorMessage = "";

	public NexusConnectionManager()
	{
		nexusLogger = new NexusLogger();
		Thread t = new Thread(nexusLogger);
		t.start();
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public void setQBType(QBType type)
	{
		// The field is static, so calling this on any instance changes the edition used by every
		// instance.
		qbEdition = type;
	}

	public QBXML send(QBXML request)
	{
		QBXML response;
		
		try
		{
			// The lookbehind matches the empty spot just after the first newline, so the version
			// line becomes the second line; with no newline nothing is inserted.
			String xmlRequest = UtilXML.getXML(request).replaceFirst("(?<=\n)", qbEdition.getVersionString());
	
			// From this point forward, all Strings should either be escaped as bytes or normalized
			String normalizedText = StringUtil.normalizeText(xmlRequest);
			String xmlResponse = sendXML(normalizedText, false);
			response = UtilXML.getObject(xmlResponse, QBXML.class);
		}
		catch(ExceptionMainFree e)
		{
			// On failure the message is rebuilt with each request's class and details; without a
			// request list it is left unchanged.
			String errorDetails = getErrorDetails(request);
			
			if (errorDetails != null)
			{
				e.setMsgErr(ExceptionMainUtil.getErrorMessage(e.getCodeObj(), e.getCodeErr(), errorDetails));
			}
			
			throw e;
		}
		
		// A reply that parses can still carry an error message, which is raised as an exception
		// instead of being returned.
		if(!Util.isEmpty(response.getErrorMessage()))
		{
			throw new ExceptionMainFree(CodeObjectConst.QB_EXPORT, CodeErrorConst.FREE_MESSAGE, response.getErrorMessage());
		}

		return response;
	}

	public String connectCompanyFilePath(String filePath)
	{
		if(filePath == null) filePath = "";
		
		// Create a bare Nexus object that we can use to get the company file
		QBXML request = new QBXML();
		Nexus nexusRequest = new Nexus();
		nexusRequest.setCompanyFilePath(filePath);
		request.setNexus(nexusRequest);
		
		QBXML response = send(request);
		
		return response.getNexus().getCompanyFilePath();
	}

	private String sendXML(String request, boolean triedStartAlready)
	{
		StringBuilder response = new StringBuilder();
		String line;
		int fbNexusPort = Integer.parseInt(System.getProperty(PropertyConst.FB_NEXUS_PORT.getName(), PropertyConst.FB_NEXUS_PORT.getDefaultValue()));

		fbNexusUrl = System.getProperty(PropertyConst.FB_NEXUS_URL.getName(), PropertyConst.FB_NEXUS_URL.getDefaultValue());

		try (Socket clientSocket = new Socket(fbNexusUrl, fbNexusPort))
		{
			// Read timeout in milliseconds; a readLine blocked longer throws
			// SocketTimeoutException.
			clientSocket.setSoTimeout(Integer.parseInt(System.getProperty(PropertyConst.FB_NEXUS_TIMEOUT.getName(), PropertyConst.FB_NEXUS_TIMEOUT.getDefaultValue())));
			
			try(BufferedReader inFromServer = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), Charset.forName(UtilXML.getEncode()))))
			{
				nexusLogger.log("TO SERVER: " + request);
				// Send the request to Nexus
				clientSocket.getOutputStream().write(request.getBytes(Charset.forName(UtilXML.getEncode())));

				// Lines are joined without newlines; reading stops at the line with the closing
				// tag or when the server closes the stream.
				while((line = inFromServer.readLine()) != null)
				{
					response.append(line);
					if(line.contains("</QBXML>"))
					{
						break;
					}
				}
			}
		}
		catch (SocketTimeoutException e)
		{
			// Caught before IOException, its superclass, so a read timeout never triggers a Nexus
			// start.
			FBLogger.error(e.getMessage(), e);
			throw new ExceptionMainFree(CodeObjectConst.QB_EXPORT, CodeErrorConst.FREE_MESSAGE, e, "QuickBooks connection has timed out. Please try again.");
		}
		catch (IOException e)
		{
			// The flag limits the start-and-retry path to one attempt; a second failure is thrown.
			if(triedStartAlready)
			{
				FBLogger.error(e.getMessage(), e);
				throw new ExceptionMainFree(CodeObjectConst.QB_EXPORT, CodeErrorConst.COMMUNICATION, e, e.getMessage());
			}
			else
			{
				String osName = System.getProperty("os.name");

				// Nexus can only be started on a Windows box
				if (!osName.startsWith("Windows"))
				{
					throw new ExceptionMainFree(CodeObjectConst.QB_EXPORT, CodeErrorConst.COMMUNICATION, e, "Fishbowl Nexus must be installed on a Windows box alongside QuickBooks to export");
				}
				
				if (startNexus())
				{
					return sendXML(request, true);
				}
				else
				{
					throw new ExceptionMainFree(CodeObjectConst.QB_EXPORT, CodeErrorConst.COMMUNICATION, e, "Fishbowl Nexus must be started on the machine running QuickBooks to export");
				}
			}
		}
		finally
		{
			// Logs whatever was read, possibly nothing; after a retry the outer call also logs its
			// own empty response.
			nexusLogger.log("FROM SERVER: " + response.toString());
		}

		return response.toString();
	}

	private boolean startNexus()
	{
		// Only a Nexus at the default host is taken to be local and startable.
		if (fbNexusUrl.equals(PropertyConst.FB_NEXUS_URL.getDefaultValue()))
		{
			File nexusFile = new File(System.getProperty(PropertyConst.FB_NEXUS_FILE_PATH.getName(), PropertyConst.FB_NEXUS_FILE_PATH.getDefaultValue()));
			ProcessBuilder builder = new ProcessBuilder(nexusFile.getAbsolutePath());
			try
			{
				Process process = builder.start();

				// Close the process streams so they are not left open
				process.getErrorStream().close();
				process.getInputStream().close();
				process.getOutputStream().close();

				// Wait for Nexus to actually init
				TimeUnit.SECONDS.sleep(2);
			}
			catch (IOException e)
			{
				FBLogger.error(e.getMessage(), e);
				return false;
			}
			catch (InterruptedException e)
			{
				// An interrupted wait still returns true, so the retry goes ahead.
				FBLogger.info(e.getMessage(), e);
			}
			return true;
		}
		// Nexus is installed on a different machine and therefore can't be started
		return false;
	}

	/**
	 * Returns null unless the request has a request list; otherwise a newline, then one line per
	 * request such as "class <name> <details>", since Class.toString adds the class prefix.
	 */
	private String getErrorDetails(QBXML request)
	{
		if (request.getSequence() != null
		&& request.getSequence().getQBXMLMsgsRq() != null
		&& request.getSequence().getQBXMLMsgsRq().getRequestList() != null)
		{
			StringBuilder rtn = new StringBuilder("\n");
			
			for (RequestBase requestBase : request.getSequence().getQBXMLMsgsRq().getRequestList())
			{
				rtn.append(requestBase.getClass())
					.append(" ")
					.append(requestBase.getErrorDetails())
					.append("\n");
			}
			
			return rtn.toString();
		}
		
		return null;
	}
}
