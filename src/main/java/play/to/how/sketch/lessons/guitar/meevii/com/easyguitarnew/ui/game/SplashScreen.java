package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.m;

public class SplashScreen extends com.badlogic.gdx.b_2 {

	private m splashTexture;
	private j splashSprite;
	private k batch;
	
	@Override
	public void a() {
		super.a();

		batch = new k();
		splashTexture = new m("splash.jpg");
		splashSprite = new j(splashTexture);
		splashSprite.a(g.b.b(), g.b.c());
	}

	@Override
	public void b() {
		super.b();
		g.h.glClear(g.h.GL_COLOR_BUFFER_BIT);
		g.h.glClearColor(1,1,1,1);
		batch.a();
		splashSprite.a(batch);
		batch.b();
	}

	@Override
	public void e() {
		super.e();
		batch.c();
		splashTexture.c();
	}

}
