/*
 * Sends one plain-text e-mail over SMTP: the constructor fixes the login account, the setters fill
 * in sender, recipients, subject and body, and send() reads them all when it is called. Each
 * send() builds a new JavaMail session from the current system properties, so changing those
 * properties between calls redirects later messages. Any MessagingException is logged and turned
 * into a false result.
 */
package com.evbevik.alertmylocation;

import android.util.Log;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * One e-mail sent over SMTP with JavaMail, logged in with the given account. The server is the
 * mail provider's unless the system properties mail.smtp.host, mail.smtp.port and
 * mail.smtp.ssl.enable name another.
 */
public class Mail {

	private final String user;
	private final String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** Sends the message; false when the server or an address refuses it. */
	public boolean send() {
		Properties props = new Properties();
		// These are read on every send. With no override, the connection goes to port 465 with SSL
		// from the start, rather than upgrading a plain connection.
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "465"));
		props.put("mail.smtp.ssl.enable", System.getProperty("mail.smtp.ssl.enable", "true"));
		props.put("mail.smtp.auth", "true");
		Session session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			// setTo must have been called first, because to.length on null throws. A malformed
			// address throws AddressException, which is a MessagingException, so nothing is sent
			// and the method returns false.
			InternetAddress[] recipients = new InternetAddress[to.length];
			for (int i = 0; i < to.length; i++) {
				recipients[i] = new InternetAddress(to[i]);
			}
			message.setRecipients(Message.RecipientType.TO, recipients);
			message.setSubject(subject);
			message.setText(body);
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			Log.e("Mail", "Could not send to " + String.join(",", to), e);
			return false;
		}
	}
}
