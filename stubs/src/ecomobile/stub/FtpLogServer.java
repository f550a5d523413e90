/*
 * Stand-in for the FTP server that receives the app's log files (Utils.sendLogFile). Apache
 * FtpServer on 127.0.0.1, accepting Parameters.ftp_login / ftp_pwd and storing uploads in the
 * folder given at start.
 * Run: java ecomobile.stub.FtpLogServer <port> <folder>
 */
package ecomobile.stub;

import com.brirelin.mobile.ecocrm.utils.Parameters;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Collections;

public class FtpLogServer {

    public static FtpServer start(int port, File folder) throws FtpException {
        folder.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(Parameters.ftp_login);
        user.setPassword(Parameters.ftp_pwd);
        user.setHomeDirectory(folder.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    public static void main(String[] args) throws FtpException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 21;
        File folder = new File(args.length > 1 ? args[1] : "target/ftp");
        start(port, folder);
        System.out.println("FTP log stub on 127.0.0.1:" + port + ", files in " + folder.getAbsolutePath());
    }
}
