/*
 * Item click handler for the order list that opens OrderDetail for the tapped Ride. The Ride is
 * passed as a Serializable extra under reservationOrder, and the result comes back under request
 * code 1.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sellefen.android.taxi.passenger.model.Ride;

class OrderItemClickListener implements
        AdapterView.OnItemClickListener {
    final ActivityReservationOrderList orderList;

    OrderItemClickListener(ActivityReservationOrderList orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Adapter positions run one ahead of the orders list, so position 1 opens orders[0].
        Ride order = (Ride) orderList.orders.get(position - 1);
        Intent intent = new Intent(orderList,
                OrderDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("reservationOrder", order);
        intent.putExtras(bundle);
        orderList.startActivityForResult(intent, 1);
    }
}
