package com.brirelin.mobile.ecocrm.vues;

import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MonitorLogThread extends Thread {

	BufferedReader br;
	/**
	 * The -d option makes logcat dump the buffer and exit, so the read loop ends. An app reads
	 * only its own process's lines, so no tag filter is given.
	 */
	private static final String LogCatCommand = "logcat -d -v long";
	private static final String ClearLogCatCommand = "logcat -c";
	
	@Override
	public void run() {
		try {
			String logs = "";
			
			Process process = Runtime.getRuntime().exec(LogCatCommand);
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			int i = 0;
			// Each line becomes a table row with alternating background colours. An interrupt
			// stops reading but keeps the rows collected so far.
			while ((line = br.readLine()) != null) {
				if(isInterrupted()){
					break;
				}

				logs += "<tr " + (i % 2 == 0 ? " style='background-color:#EEFAF6;font-family: arial;'" :  " style='background-color:#D4F7EB;font-family: arial;'") + "><td>" + line + "</td></tr>";
				
				i++;
			}
			br.close();
			process.destroy();
			String logContent = SessionUserUtils.getLogContent();
			
			logContent += logs;
			
			// The session log is written back only when something was collected.
			if(!logContent.equals("")){
				SessionUserUtils.setLogContent(logContent);
			}
			
			// Clears the buffer after the dump so the next run does not repeat the same lines.
			Runtime.getRuntime().exec(ClearLogCatCommand);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
