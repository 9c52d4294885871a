package net.ralrivel.project.wisdom.function.test;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.net.URI;
import java.net.URISyntaxException;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 *WebSocket测试类
 */
public class TestWebSocketActivity extends Activity {
    /**
     * Holds the last server message with code "0", replaced on the UI thread; the button click
     * reads its data.
     */
    private Button mBtnInteract;
    private StringBuilder mSbUrl;
    private WebSocketClient mSocketClient;
    /**
     * Starts null and is only ever replaced, never cleared, so after the first accepted message it
     * holds the latest one.
     */
    private InteractResultEntity mInteractResultEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_websocket_layout);
        
        mBtnInteract = (Button)findViewById(R.id.btn_interact);
        mBtnInteract.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Replies on the open socket with the last accepted message's data followed by
                // ",2"; for example data "abc" is sent as "abc,2".
                mSocketClient.send(mInteractResultEntity.getData() + ",2");
            }
        });
        
    
        mSbUrl = new StringBuilder();
        // Query values are appended without URL encoding, so the user id, role, tenant code and
        // record id must already be query-safe.
        // 推送服务的地址（主机:端口）取自manifest的meta-data interact_socket_host
        String socketHost = null;
        try {
            // GET_META_DATA is needed for metaData to be filled in; on NameNotFoundException
            // socketHost stays null.
            socketHost = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("interact_socket_host");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mSbUrl.append("ws://").append(socketHost).append("/ws/interact?userId=");
        mSbUrl.append("b42db484-565d-4496-ad87-2b67eda48e7e");
        mSbUrl.append("&roleType=1");
        mSbUrl.append("&tenantCode=").append(TenantManager.getInstance().getCurrentTenantCode());
        mSbUrl.append("&classroomRecordId=05f5659d-6d24-4094-8b8d-83e7d9185d09");
        try {
            // The anonymous subclass supplies the four callbacks the library invokes on its own
            // connection thread, which is why each one posts to the UI thread before touching
            // views or toasts.
            mSocketClient = new WebSocketClient(new URI(mSbUrl.toString())) {
    
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    TestWebSocketActivity.this.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            // Duration 0 is Toast.LENGTH_SHORT; the application context is used,
                            // so the toast does not depend on this activity.
                            Toast.makeText(WisdomApplication.getInstance(), "open", 0).show();
                        }
                    });
                }
                
                @Override
                public void onMessage(String message) {
                    if (StringUtil.isEmpty(message)) {
                        return;
                    }
                    // The field is set on the UI thread, only for messages that pass the code check.
                    final InteractResultEntity result = GsonUtils.fromJson(message, new TypeToken<InteractResultEntity>() {});
                    // Any code other than "0", including null, drops the message, so the stored
                    // result and the view change only on code "0".
                    if (!"0".equals(result.getCode())) {
                        return;
                    }
                    TestWebSocketActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            TestWebSocketActivity.this.mInteractResultEntity = result;
                            showInteractResult(result);
                        }
                    });
                }

                // Command "1" reveals the answer button. Command "2" maps data "-2", "-1" and "0"
                // to a message and toasts it, with an empty toast for any other data. Other
                // commands do nothing.
                private void showInteractResult(InteractResultEntity mInteractResultEntity) {
                    if("1".equals(mInteractResultEntity.getCommand())) {
                        //开始抢答
                        mBtnInteract.setVisibility(View.VISIBLE);
                    } else if("2".equals(mInteractResultEntity.getCommand())) {
                        //最终的抢答结果
                        String str = "";
                        if("-2".equals(mInteractResultEntity.getData())) {
                            str = "处理错误";
                        } else if("-1".equals(mInteractResultEntity.getData())) {
                            str = "已被抢答";
                        } else if("0".equals(mInteractResultEntity.getData())) {
                            str = "抢答成功";
                        }
                        Toast.makeText(TestWebSocketActivity.this, str, 0).show();
                    }
                }
                
                @Override
                public void onError(Exception ex) {
                    TestWebSocketActivity.this.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            Toast.makeText(WisdomApplication.getInstance(), "error", 0).show();
                        }
                    });
                }
                
                @Override
                public void onClose(int code, String reason, boolean remote) {
                    TestWebSocketActivity.this.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            Toast.makeText(WisdomApplication.getInstance(), "close", 0).show();
                        }
                    });
                }
            };
            
            // connect() returns at once and opens the connection in the background; onOpen or
            // onError reports the outcome.
            mSocketClient.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    
   
            @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here stops callbacks from reaching a destroyed activity; the null check covers a
        // failed URI parse, where the client was never created.
        if(null != mSocketClient) {
            mSocketClient.close();
            mSocketClient = null;
                }
        
    }
    
    
}
