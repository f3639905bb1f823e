/*
 * Offers login and signup. Login goes through the router, and signup opens UserEditActivity. The
 * signup button shows only when the conference is open. AuthorizationFilter is skipped for this
 * screen, and the home button acts as back.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;

import java.util.ArrayList;
import java.util.List;

public class BenefitsActivity extends BaseActivity {

	@Override
	public void zOnCreate(Bundle savedInstanceState) {
		super.zOnCreate(savedInstanceState);

		// set the title
		setDefaultTitle( getConfig().t(R.string.resources_benefits_title ));

		setContentView(R.layout.activity_benefits);

		View view = findViewById( R.id.signup_button );

		// getConference() is used without a null check here, so this screen needs a current
		// conference.
		if ( getConference().isOpen() ) {
			view.setVisibility( View.VISIBLE );
		} else {
			view.setVisibility( View.GONE );
		}

		// Binding runs after setContentView so the login and signup buttons exist when the click
		// listeners are attached.
		ButterKnife.bind(this);
	}

	@Override
	public List<Class<? extends Filter>> getFiltersToSkip() {
		List<Class<? extends Filter>> list = new ArrayList<>();
		list.add( AuthorizationFilter.class);

		return list;
	}

	@OnClick( R.id.login_button )
	public void login( View v ) {
		getRouter().showLogin();
	}

	@OnClick( R.id.signup_button )
	public void signup( View v ) {
		Intent intent = new Intent( this, UserEditActivity.class );
		startActivity( intent );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		int id = item.getItemId();

		if ( id == android.R.id.home ) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected( item );
	}

	@Override
	public String getScreenName() {

		return "/benefits";
	}
}
