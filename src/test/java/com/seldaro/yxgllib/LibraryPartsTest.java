package com.seldaro.yxgllib;

import static org.junit.Assert.*;

import CSProtocol.CSProto.*;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.*;

import com.seldaro.hszz.ServerTestCase;
import com.seldaro.yxgl.engine.AppEngine;
import com.seldaro.yxgllib.data.StewardAddJingOrSilenceNumManager;
import com.seldaro.yxgllib.messagecenter.NewMsgCenterZanAdapter;
import com.seldaro.yxgllib.ui.EditUserInfoInputActivity;
import com.seldaro.yxgllib.ui.widget.textwidget.UserCell;

import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LibraryPartsTest extends ServerTestCase {
	private static MessageCenter msg(String id, int obj, int sub) {
		return MessageCenter.newBuilder().setMessageId(id).setObjType(eMsgObjType.forNumber(obj))
				.setSubType(eMsgSubType.forNumber(sub)).setObjValue("5").build();
	}

	@Test
	public void zanAdapterShowsEachKindAndDeletesFirstMatch() throws Exception {
		Activity activity = launch();
		ListView list = new ListView(activity);
		NewMsgCenterZanAdapter adapter = new NewMsgCenterZanAdapter(activity);
		list.setAdapter(adapter);
		adapter.setDataList(Arrays.asList(msg("a", 1, 1), msg("b", 2, 1), msg("c", 3, 1), msg("a", 4, 1), msg("e", 9, 1), msg("f", 9, 27)));
		String[] rows = { "踩了你 帖子 - -", "赞了你 问答 - -", "赞了你 评论 - -", "赞了你 图片 - pic", "赞了你 留言 - -",
				"提醒你打赏 留言 提醒你追加 5 个玩吧蛋 -" };
		assertEquals(rows.length, list.getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i], text(row, R.id.action_type) + " " + text(row, R.id.article_type) + " " + text(row, R.id.wanbaegg)
					+ " " + (row.findViewById(R.id.msg_preview_pic).getVisibility() == View.VISIBLE ? "pic" : "-"));
		}
		adapter.delMsg("a");
		assertEquals(5, list.getCount());
		assertEquals(eMsgObjType.OBJ_TYPE_PIC, adapter.getDataList().get(2).getObjType());
	}

	@Test
	public void editInputTitlesByTypeAndSendsTrimmedValueOnOkOrBack() throws Exception {
		launch();
		List<String> sent = new ArrayList<>();
		AppEngine.getInstance().getEventController().addUIEventListener(1057, (Message m) -> sent.add(m.arg1 + ":" + m.obj));
		String[] titles = { "修改昵称", "修改QQ号", "修改签名", "修改昵称" };
		int[] types = { 1, 2, 3, 9 };
		for (int t = 0; t < types.length; t++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoInputActivity.class)
					.putExtra(EditUserInfoInputActivity.KEY_TYPE, types[t]).putExtra(EditUserInfoInputActivity.KEY_VALUE, " v" + t + " ");
			Activity activity = Robolectric.buildActivity(EditUserInfoInputActivity.class, intent).setup().get();
			idle(100);
			assertEquals(titles[t], ((TextView) activity.findViewById(R.id.title)).getText().toString());
			assertEquals(" v" + t + " ", ((TextView) activity.findViewById(R.id.input)).getText().toString());
			activity.findViewById(t % 2 == 0 ? R.id.sure : R.id.ivBack).performClick();
			assertTrue(activity.isFinishing());
		}
		assertEquals(Arrays.asList("1:v0", "2:v1", "3:v2", "9:v3"), sent);
	}

	@Test
	public void userCellFiltersTextAndOpensUserCentre() {
		UserCell cell = new UserCell(RuntimeEnvironment.getApplication(), 5, "ni\u0007ck", 6, 1);
		assertEquals("@nick", cell.text);
		assertEquals(3, cell.type & 0xFF);
		assertEquals(0xFF3A7BD5, cell.getLinkColor());
		cell.onClick();
		Intent i = nextStarted();
		assertEquals("com.seldaro.yxgllib.ui.UserCenterActivity", i.getComponent().getClassName());
		assertEquals(5, i.getIntExtra("user_id", 0));
		assertEquals("6", i.getStringExtra("ysx_uid"));
		assertEquals(1, i.getIntExtra("user_flag", 0));
	}

	@Test
	public void uiEventIdsAreDistinct() throws Exception {
		Set<Integer> ids = new HashSet<>();
		for (java.lang.reflect.Field f : com.seldaro.yxgl.event.EventDispatcherEnum.class.getFields()) {
			if (f.getName().startsWith("UI_EVENT_") && !f.getName().matches("UI_EVENT_(BEGIN|END)")) {
				assertTrue(f.getName(), ids.add(f.getInt(null)));
			}
		}
	}

	@Test
	public void stewardManagerCopiesListsAndMapsPositions() {
		StewardAddJingOrSilenceNumManager m = StewardAddJingOrSilenceNumManager.getInstance();
		List<ConfigNumItem> jing = new ArrayList<>(Arrays.asList(ConfigNumItem.newBuilder().setNum(3).build()));
		m.setJingNumList(jing);
		m.setSilenceDayList(jing);
		jing.clear();
		m.setJingNumList(null);
		assertEquals(3, m.getJingNumList().get(0).getNum());
		assertEquals(1, m.getSilenceDayList().size());
		m.setGamePosition(Arrays.asList(GamePositionItem.newBuilder().setGameId(106).setPosition(2).build()));
		assertEquals(2, m.getGamePositionList(106).getPosition());
		assertNull(m.getGamePositionList(107));
	}
}
