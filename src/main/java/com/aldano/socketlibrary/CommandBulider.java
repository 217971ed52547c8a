/*
 * Maps a frame body to a typed inbound command. The first four bytes are read as a big-endian int
 * type code, and the buffer, now positioned after that code, goes to the matching command
 * constructor, which reads the rest. Codes with no case, such as TYPE_VERSION (70), leave the
 * result null, which ClientDecoder logs and ClientDecoder1 passes on.
 */
package com.aldano.socketlibrary;

import com.aldano.library.log.DLOG;
import com.aldano.socketlibrary.read.AllRoomPushCommand;
import com.aldano.socketlibrary.read.ChatCommand;
import com.aldano.socketlibrary.read.ClientPushCommand;
import com.aldano.socketlibrary.read.EnterRoomCommand;
import com.aldano.socketlibrary.read.ErrorCommand;
import com.aldano.socketlibrary.read.ExitRoomCommand;
import com.aldano.socketlibrary.read.GagMessageCommand;
import com.aldano.socketlibrary.read.GroupChatCommand;
import com.aldano.socketlibrary.read.KickMessageCommand;
import com.aldano.socketlibrary.read.LoginCommand;
import com.aldano.socketlibrary.read.OfflineCommand;
import com.aldano.socketlibrary.read.OnePointLoginCommand;
import com.aldano.socketlibrary.read.PingCommand;
import com.aldano.socketlibrary.read.ReadCommand;
import com.aldano.socketlibrary.read.RoomPushCommand;
import com.aldano.socketlibrary.read.SynchronizationCommand;
import com.aldano.socketlibrary.read.SystemSinglePushCommand;
import com.aldano.socketlibrary.read.UnGagMessageCommand;
import com.aldano.socketlibrary.read.WorldPushCommand;

import io.netty.buffer.ByteBuf;

public class CommandBulider {

	/**
	 * Needs at least four readable bytes. The reader index moves past the type code before any
	 * constructor runs, so constructors start at the payload. Nothing here retains or releases the
	 * buffer; the caller owns it.
	 */
	public static ReadCommand build(ByteBuf byteBuf) {
		ReadCommand readCommand = null;
		int commandType = byteBuf.readInt();
		// Logs every received code at error level under the SocketUtil tag, including codes that
		// end up unmatched.
		DLOG.e("SocketUtil","protocolCode == " + commandType);
		switch (commandType){
			case MessageDefine.TYPE_AUTH:
				readCommand = new LoginCommand(byteBuf);
				break;
			case MessageDefine.TYPE_ERROR:
				readCommand = new ErrorCommand(byteBuf);
				break;
			case MessageDefine.TYPE_PING:
				readCommand = new PingCommand(byteBuf);
				break;
			// Entering a room (50) and entering an inner room (53) share one command class, so
			// both codes are parsed the same way.
			case MessageDefine.TYPE_ENTER_ROOM:
			case MessageDefine.TYPE_INNER_ROOM:
				readCommand = new EnterRoomCommand(byteBuf);
				break;
			case MessageDefine.TYPE_EXIT_ROOM:
				readCommand = new ExitRoomCommand(byteBuf);
				break;
			case MessageDefine.TYPE_CHAT:
				readCommand = new ChatCommand(byteBuf);
				break;
			case MessageDefine.TYPE_CLIENT_PUSH:
				readCommand = new ClientPushCommand(byteBuf);
				break;
			case MessageDefine.TYPE_SYSTEM_SINGLE_PUSH:
				readCommand = new SystemSinglePushCommand(byteBuf);
				break;
			case MessageDefine.TYPE_ALL_ROOM_PUSH:
				readCommand = new AllRoomPushCommand(byteBuf);
				break;
			case MessageDefine.TYPE_WORLD_PUSH:
				readCommand = new WorldPushCommand(byteBuf);
				break;
			case MessageDefine.TYPE_ROOM_PUSH:
				readCommand = new RoomPushCommand(byteBuf);
				break;
			case MessageDefine.TYPE_OFFLINE:
				readCommand = new OfflineCommand(byteBuf);
				break;
			case MessageDefine.TYPE_ONE_POINE_LOGIN:
				readCommand = new OnePointLoginCommand(byteBuf);
				break;
			case MessageDefine.TYPE_GROUP_CHAT:
				readCommand = new GroupChatCommand(byteBuf);
				break;
			case MessageDefine.TYPE_SYNCHRONIZATION:
				readCommand = new SynchronizationCommand(byteBuf);
				break;
			case MessageDefine.TYPE_KICK:
				readCommand = new KickMessageCommand(byteBuf);
				break;
			case MessageDefine.TYPE_GAG:
				readCommand = new GagMessageCommand(byteBuf);
				break;
			case MessageDefine.TYPE_UN_GAG:
				readCommand = new UnGagMessageCommand(byteBuf);
				break;

		}
		return readCommand;
	}

}
