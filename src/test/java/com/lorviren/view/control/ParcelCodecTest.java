package com.lorviren.view.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.lorviren.view.control.router.BaseParcel;
import com.lorviren.view.control.router.LoginParcel;
import com.lorviren.view.control.smarthome.DoorParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The parcel classes' wire format and their trip through intent extras. */
@RunWith(RobolectricTestRunner.class)
public class ParcelCodecTest {

	/** the bytes after the frame's length field, as SocketConnection hands them to BaseParcel.parse */
	static byte[] frame(char cmd, int seq, byte[] payload) {
		byte[] f = new byte[4 + payload.length];
		f[0] = (byte) (cmd >> 8);
		f[1] = (byte) cmd;
		f[2] = (byte) (seq >> 8);
		f[3] = (byte) seq;
		System.arraycopy(payload, 0, f, 4, payload.length);
		return f;
	}

	@Test
	public void doorAckKeepsSequenceStatusAndBodyOnTheWireAndInAnIntent() throws Exception {
		DoorParcel ack = new DoorParcel('\u1107');
		ack.status = 0x7FF0;
		ack.resultCode = -1;
		BaseParcel read = BaseParcel.parse(frame('\u1107', 0x7FF0, ack.getSocketData(ack)));
		assertTrue(read instanceof DoorParcel);
		assertEquals(0x1107, read.getCmdType());
		assertEquals(0x7FF0, read.sequence);
		assertEquals(0x7FF0, read.getStatus());
		assertEquals(-1, read.resultCode);

		Intent intent = new Intent().putExtra("request_parcel", read);
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent back = Intent.CREATOR.createFromParcel(p);
		back.setExtrasClassLoader(DoorParcel.class.getClassLoader());
		DoorParcel copy = back.getParcelableExtra("request_parcel");
		assertArrayEquals(read.getSocketData(read), copy.getSocketData(copy));
		assertEquals(0x7FF0, copy.sequence);
	}

	@Test
	public void bareHeartbeatAnswerAndRouterLoginReplyDecode() throws Exception {
		BaseParcel beat = BaseParcel.parse(frame('\u1112', 3, new byte[0]));
		assertEquals(0x1112, beat.getCmdType());
		assertEquals(0, beat.getStatus());

		LoginParcel reply = (LoginParcel) BaseParcel.parse(frame('\u0002', 4, new byte[] { 0, 0, 2 }));
		assertEquals(2, reply.resultCode);

		LoginParcel login = new LoginParcel('\u0001');
		login.setName("管理员");
		login.setPassword("pw");
		byte[] data = login.getSocketData(login);
		LoginParcel again = (LoginParcel) BaseParcel.parse(frame('\u0001', 5, data));
		assertTrue(Arrays.equals(data, again.getSocketData(again)));
	}
}
