package com.lorviren.view.model.table;

/**
 * How the app reaches one camera (a row of tb_ipc_linke_type): its serial and link type
 * (CIPCLinkType.LINK_TYPE_0 near-field, 1 P2P, 2 TCP).
 */
public class IPCLinkType {
	private String ipcSn;
	private int linkType;

	public String getIpcSn() {
		return ipcSn;
	}

	public void setIpcSn(String ipcSn) {
		this.ipcSn = ipcSn;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}
}
