package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.game.base;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.o;

public abstract class BaseScreen implements com.badlogic.gdx.c_2 {

    public static float designWidth = 1080;
    public static float designHeight = 1920;

    public com.badlogic.gdx.a.e_2 batch;

    protected o currentStage;


    /**
     * The old stage gets b(), d(), e() in that order, then the new one gets c() and a() before it
     * becomes current. A null stage is ignored.
     */
    public void setStage(o stage) {
        if (stage == null) {
            return;
        }
        if (currentStage != null) {
            currentStage.b();
            currentStage.d();
            currentStage.e();
        }
        stage.c();
        stage.a();
        currentStage = stage;
    }

    @Override
    public void a() {
        batch = new com.badlogic.gdx.a.e_2();
        m.a(batch);
    }

    @Override
    public void e() {
        if (currentStage != null) {
            currentStage.e();
            currentStage = null;
        }

        batch.c();
    }

    @Override
    public void c() {
        if (currentStage != null) {
            currentStage.b();
        }
    }

    @Override
    public void b() {
        if (currentStage != null) {
            // Frame delta is capped at 0.033333335 s (1/30), so after a long stall the stage
            // advances by at most that step.
            currentStage.a(Math.min(g.b.f(), 0.033333335F));
        }
    }

    @Override
    public void a(int i, int i1) {
        if (currentStage != null) {
            currentStage.a(i, i1);
        }
    }

    @Override
    public void d() {
        if(currentStage != null){
            currentStage.c();
            currentStage.a();
        }
    }

    @Override
    public String toString(){
        return getName();
    }

    public abstract String getName();
}
