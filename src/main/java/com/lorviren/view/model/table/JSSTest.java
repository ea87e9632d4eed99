package com.lorviren.view.model.table;

/**
 * A central-controller test record of a test account (tb_jss_test): the controller's serial, the
 * result (0 not passed, 1 passed), the time and the notes. The list screen also keeps how many
 * lines the notes take, whether they are shown in full, and whether a change is being sent.
 */
public class JSSTest {
	private int id;
	private int userId;
	private String ccSn;
	private int status;
	private String updateTime;
	private String notes;
	private int lineCount = 1;
	private boolean expanded;
	private int requestState = -1;
	private int syncFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCcSn() {
		return ccSn;
	}

	public void setCcSn(String ccSn) {
		this.ccSn = ccSn;
	}

	/** The row is named by the controller's serial. */
	public String getName() {
		return ccSn;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getTime() {
		return updateTime;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getRemark() {
		return notes;
	}

	public int getLineCount() {
		return lineCount;
	}

	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** -1 when no change of this record is being sent. */
	public void setRequestState(int requestState) {
		this.requestState = requestState;
	}

	/** 1 once a change has been accepted by the server. */
	public void setSyncFlag(int syncFlag) {
		this.syncFlag = syncFlag;
	}
}
