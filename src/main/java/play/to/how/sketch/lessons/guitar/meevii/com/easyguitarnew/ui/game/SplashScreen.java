/*
 * A minimal libGDX app that stretches splash.jpg over the whole window and redraws it every frame,
 * with white set as the clear colour. create must run before render, and dispose frees the batch
 * and the texture that create made.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.Texture;

public class SplashScreen extends com.badlogic.gdx.ApplicationAdapter {

	private Texture splashTexture;
	private Sprite splashSprite;
	private SpriteBatch batch;
	
	@Override
	public void create() {
		super.create();

		batch = new SpriteBatch();
		splashTexture = new Texture("splash.jpg");
		splashSprite = new Sprite(splashTexture);
		// The size is taken once, from the window at create time.
		splashSprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	@Override
	public void render() {
		super.render();
		Gdx.gl20.glClear(Gdx.gl20.GL_COLOR_BUFFER_BIT);
		Gdx.gl20.glClearColor(1,1,1,1);
		batch.begin();
		splashSprite.draw(batch);
		batch.end();
	}

	@Override
	public void dispose() {
		super.dispose();
		batch.dispose();
		splashTexture.dispose();
	}

}
