package com.adventnet.sas.fs;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.fs.FileStore;
import com.adventnet.sas.ds.SASThreadLocal;

import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * A file store of the grid. The files of a store are kept by the file server its partition
 * (GridFSPartition) names; this node keeps them itself, and the index operations go to that
 * server's "webfs" application over HTTP (to this machine when no partition names a server).
 */
public class SASFileStore extends FileStore
{
	public SASFileStore(String name)
	{
		super(name);
	}

	/** A request for an index operation of the store's index directory, to the current user's file server. */
	static Communicator createCommunicator(String storeName, String indexDir, String operation, boolean doOutput) throws Exception
	{
		String url = "http://" + getFileServerAddress(storeName) + "/webfs/index?operation=" + URLEncoder.encode(operation, "UTF-8")
				+ "&store=" + URLEncoder.encode(storeName, "UTF-8") + "&indexdir=" + URLEncoder.encode(indexDir, "UTF-8");
		return new Communicator(new URL(url), doOutput);
	}

	/** Address (host[:port]) of the file server of the store's partition for the current user; "localhost" when none. */
	static String getFileServerAddress(String storeName) throws Exception
	{
		Long userId = SASThreadLocal.getUserId();
		Connection con = RelationalAPI.getInstance().getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select GridAddress.ADDRESS from GridFSPartition"
					+ " inner join GridServices on GridServices.SERVICEID = GridFSPartition.SERVERID"
					+ " inner join GridAddress on GridAddress.ADDRESSID = GridServices.ADDRESSID"
					+ " where GridFSPartition.FILESTORENAME = ? and GridFSPartition.ID = ?");
			try {
				ps.setString(1, storeName);
				ps.setLong(2, userId == null ? -1L : userId.longValue());
				ResultSet rs = ps.executeQuery();
				return rs.next() ? rs.getString(1) : "localhost";
			} finally {
				ps.close();
			}
		} finally {
			con.close();
		}
	}
}
