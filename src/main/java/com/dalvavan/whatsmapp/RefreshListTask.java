package com.dalvavan.whatsmapp;

class RefreshListTask implements Runnable {
    final Messages activity;

    RefreshListTask(Messages messages) {
        this.activity = messages;
    }

    @Override
    public void run() {
        Messages.messageList = TouchUserDatabase.getMessageMaps();
        if (Messages.messageList != null) {
            Messages.messageAdapter = new MessageAdapter(this.activity);
            Messages.listView.setAdapter(Messages.messageAdapter);
            Messages.messageAdapter.notifyDataSetChanged();
        } else {
            Messages.listView.setAdapter(null);
        }
        AppConfig.listNeedsReload = false;
        if (Messages.progressDialog != null) {
            Messages.progressDialog.dismiss();
        }
    }
}
